package com.xj.gamesir.sdk;

/** Receives the gamepad events that InputInterceptor makes from Android's input events. */
public interface IGameSirEventListener {
	void onGamesirCompositeButtonEvent(CompositeButtonEvent compositeButtonEvent);

	void onGamesirButtonEvent(ButtonEvent buttonEvent);

	void onGamesirAxisEvent(AxisEvent axisEvent);
}
