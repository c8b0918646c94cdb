package com.xj.gamesir.sdk;

/** A registered set of buttons that are now all held down. */
public class CompositeButtonEvent {
	private final String name;

	public CompositeButtonEvent(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
