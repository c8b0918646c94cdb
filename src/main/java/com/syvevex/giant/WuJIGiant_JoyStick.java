/*
 * Turns gamepad events into calls on wujiGa. Left-stick motion becomes WheelTouch calls with phase
 * 0, 1 or 2. Buttons become ButtonTouch calls carrying "1.0" or "0.0". The listener keeps the
 * previous axis event, so each new event is judged against the last one.
 */
package com.syvevex.giant;

import android.view.KeyEvent;

import com.syvevex.gateway.wujiGa;
import com.xj.gamesir.sdk.AxisEvent;
import com.xj.gamesir.sdk.ButtonEvent;
import com.xj.gamesir.sdk.CompositeButtonEvent;
import com.xj.gamesir.sdk.IGameSirEventListener;

public class WuJIGiant_JoyStick {
	
    /**
     * The last axis event handled; each event replaces it, so phases are decided against the prior
     * reading.
     */
    AxisEvent pre_event = new AxisEvent();
    AxisEvent cur_event = new AxisEvent();
    
    IGameSirEventListener gameSirEventListener = new IGameSirEventListener() {

		@Override
		public void onGamesirCompositeButtonEvent(
				CompositeButtonEvent compositeButtonEvent) {

		}

		@Override
		public void onGamesirButtonEvent(ButtonEvent buttonEvent) {
			HandleButton(buttonEvent);
		}

		@Override
		public void onGamesirAxisEvent(AxisEvent axisEvent) {
		     // Right-stick Z and RZ are cleared on the incoming event before it is kept; only left
		     // X and Y feed the phase test below.
		     axisEvent.setRight3DZ(0.0f);
		     axisEvent.setRight3DRZ(0.0f);
		     cur_event = axisEvent;
		     
			 // 0: stick leaves the center, 2: stick returns to the center, 1: stick moves
			 if((Get_Abs(cur_event.getLeft3DX() - pre_event.getLeft3DX(),1)>=0.00001 || Get_Abs(cur_event.getLeft3DY() - pre_event.getLeft3DY(),2)>=0.00001)&&
					 (Get_Abs(pre_event.getLeft3DX(),3)<0.00001&&Get_Abs(pre_event.getLeft3DY(),4)<0.00001))
				{
					// Phase 0: the stick moved, and the previous reading was within 0.00001 of
					// center on both axes, e.g. (0,0) to (0.5,0).
					wujiGa.WheelTouch(0, Float.toString(axisEvent.getLeft3DX()),Float.toString(axisEvent.getLeft3DY()));
				}else if(Get_Abs(cur_event.getLeft3DX(),5)<0.00001&&Get_Abs(cur_event.getLeft3DY(),6)<0.00001){
					// Phase 2: the current reading is centered, e.g. (0.5,0) to (0,0); this is
					// tested only after phase 0 fails, so (0,0) to (0,0) also lands here.
					wujiGa.WheelTouch(2, Float.toString(axisEvent.getLeft3DX()), Float.toString(axisEvent.getLeft3DY()));
				}
				else{
					// Phase 1: any other reading, such as a move between two off-center positions.
					wujiGa.WheelTouch(1, Float.toString(axisEvent.getLeft3DX()), Float.toString(axisEvent.getLeft3DY()));
				}
			
				// Kept by reference, so the next event is compared with this one.
				pre_event = cur_event;
		}
	};
	
	
	/**
	 * Flips the sign of negatives, so -0.3f gives 0.3f; type has no effect on the result.
	 */
	public float Get_Abs(float num,int type){
		float temp = num;
		if(temp<0){
			temp *= -1.0f;
		}
		return temp;
	}
	
	
	void HandleButton(ButtonEvent buttonEvent){
		int key = buttonEvent.getKeyCode();
		switch (key) {
		case 0x01:
		case 0x02:
		case 0x08:
		case 0x04:
		case 0x10:
		case 0x20:
		case 0x40:
		case 0x80:
		case 0x100:
		case 0x200:
		case 0x400:
		case 0x800:
		case 0x1000:
		case 0x2000:
		case 0x4000:
		case 0x8000:
			// Every single-button code, 0x01 to 0x8000, reports both press ("1.0") and release
			// ("0.0") from the event action.
			if(buttonEvent.getAction() == KeyEvent.ACTION_DOWN){
			wujiGa.ButtonTouch(buttonEvent.getKeyCodeStr(buttonEvent.getKeyCode()), "1.0");
			}else{
			wujiGa.ButtonTouch(buttonEvent.getKeyCodeStr(buttonEvent.getKeyCode()), "0.0");
			}
			break;
		// Other codes are ignored, including combined values such as 0x03.
		default:
			break;
		}
	}
}
