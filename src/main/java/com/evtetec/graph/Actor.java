/*
 * Models one participant in a timed call tree: each actor holds a type code, a name, an id built
 * from name and type, start/stop intervals and child actors. Children point back to their parent
 * by id only, which addChildActor sets.
 */
package com.evtetec.graph;

import com.evtetec.util.GUIDFactory;

import java.util.ArrayList;
import java.util.List;

public class Actor {
	public static final int ADAPTER_TYPE = 1;
	public static final int BROKER_TYPE = 2;
	public static final int BACKEND_TYPE = 3;
	
	private List children = null;
	private List startStops = null;
	private final int type;
	private final String name;
	private final String id;
	private String parentId = null;
	
	public Actor(String pName, int pType) {
		super();
		children = new ArrayList();
		startStops = new ArrayList();
		name = pName;
		type = pType;
		// The GUID factory gets the name followed by the type number, so actors with equal name
		// and type give it the same input.
		id = GUIDFactory.createGUID(name + pType);
	}
	
	public List getChildren() {
		return children;
	}
	
	public String getName() {
		return name;
	}
	
	public List getStartStops() {
		return startStops;
	}
	
	public int getType() {
		return type;
	}
	
	public void addStartStop(long pStart, long pStop) {
		StartStop ss = new StartStop(pStart, pStop);
		startStops.add(ss);
	}
	
	public void addChildActor(Actor actor) {
		// The setter is private, so this call is the only place a child is linked to its parent,
		// and it happens before the child is stored.
		actor.setParentId(id);
		children.add(actor);
	}
	
	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	private void setParentId(String string) {
		parentId = string;
	}


}
