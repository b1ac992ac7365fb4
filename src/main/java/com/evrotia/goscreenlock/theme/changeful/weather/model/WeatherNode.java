/*
 * Holds a titled node with enabled and visited flags and a list of LocationInfo children. The
 * no-argument constructor makes a disabled, empty node; the other makes an enabled node seeded
 * from a parent's children.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.model;

import java.util.ArrayList;
import java.util.Iterator;

public final class WeatherNode {
	private WeatherNode parent = null;
	private boolean enabled;
	private String title;
	private ArrayList children;
	// 是否以被访问
	private boolean visited = false;

	public WeatherNode() {
		enabled = false;
		title = null;
		children = new ArrayList();
	}

	public WeatherNode(WeatherNode parentNode) {
		enabled = true;
		title = null;
		children = new ArrayList();
		if (parentNode != null) {
			// Copies references into a new list: both nodes share the LocationInfo objects, but
			// adding to or removing from one list leaves the other unchanged; a child that is not
			// a LocationInfo throws ClassCastException.
			Iterator it = parentNode.getChildren().iterator();
			while (it.hasNext()) {
				LocationInfo loc = (LocationInfo) it.next();
				children.add(loc);
			}
		}
	}

	public WeatherNode getParent() {
		return parent;
	}

	public ArrayList getChildren() {
		if (children == null) {
			children = new ArrayList();
		}
		return children;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isVisited() {
		return visited;
	}

	public void setVisited(boolean visited) {
		this.visited = visited;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
