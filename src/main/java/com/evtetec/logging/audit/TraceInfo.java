/*
 * Holds the component id, process id and step, application name and node name of an Event's
 * origin. Each starts null, and only the component id has a getter.
 */
package com.evtetec.logging.audit;

/**
 * Where an Event was raised: component, business-process step, application and node.
 */
public class TraceInfo {
	private String componentId = null;
	private String bpId = null;
	private String bpStep = null;
	private String appName = null;
	private String nodeName = null;

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public void setBpId(String bpId) {
		this.bpId = bpId;
	}

	public void setBpStep(String bpStep) {
		this.bpStep = bpStep;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
}
