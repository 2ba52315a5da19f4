/*
 * Builds a SequenceDiagram whose actors form a tree mirroring the nesting of Actor elements. The
 * actors stack holds the open Actor elements, innermost on top: startElement attaches each new
 * Actor to the top one and pushes it, endElement pops it, and a StartStop element adds its times
 * to the Actor on top.
 */
package com.evtetec.graph.xml;

import com.evtetec.graph.Actor;
import com.evtetec.graph.Graph;
import com.evtetec.graph.SequenceDiagram;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SequenceDiagramContentHandler extends AbstractGraphContentHandler {

	private SequenceDiagram seq;
	private Stack actors;
	
	public SequenceDiagramContentHandler() {
		super();
		seq = null;
		actors = null;
	}
	
	public Graph getGraph() {
		return seq;
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		//does nothing
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		if(localName.equals("Actor")) {
			if(actors != null && actors.size() > 0) {
				actors.pop();
			}
		}
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {

		if(localName.equals("SequenceDiagram")) {
			String label = atts.getValue("label");
			String units = atts.getValue("units");
			seq = new SequenceDiagram(label, units);		
		} else if(localName.equals("Actor")) {
			String name = atts.getValue("name");
			String typeStr = atts.getValue("type");
			int type = SequenceDiagram.parseActorType(typeStr);			
			Actor actor = new Actor(name, type);
			
			// A null stack marks the first Actor, which becomes the diagram's root; for example,
			// Actor a holding Actor b makes b a child of a. After the root closes, the stack is
			// empty but not null, so a second top-level Actor reaches peek on an empty stack.
			if(actors == null) {
				actors = new Stack();
				seq.setActor(actor);
			} else {
				Actor parent = (Actor)actors.peek();
				parent.addChildActor(actor);
			}
			
			actors.push(actor);
		} else if(localName.equals("StartStop")) {
			long start = Long.parseLong(atts.getValue("start"));
			long stop = Long.parseLong(atts.getValue("stop"));
			Actor actor = (Actor)actors.peek();
			actor.addStartStop(start, stop);
		}
	}
}
