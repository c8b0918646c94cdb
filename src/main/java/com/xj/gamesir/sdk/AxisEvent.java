/*
 * Holds one joystick reading. InputInterceptor fills left3DX and left3DY from AXIS_X and AXIS_Y,
 * and right3DZ and right3DRZ from AXIS_Z and AXIS_RZ.
 */
package com.xj.gamesir.sdk;

/** One reading of both sticks, each axis from -1 to 1. */
public class AxisEvent {
	private float left3DX;
	private float left3DY;
	private float right3DZ;
	private float right3DRZ;

	public float getLeft3DX() {
		return left3DX;
	}

	public void setLeft3DX(float left3DX) {
		this.left3DX = left3DX;
	}

	public float getLeft3DY() {
		return left3DY;
	}

	public void setLeft3DY(float left3DY) {
		this.left3DY = left3DY;
	}

	public float getRight3DZ() {
		return right3DZ;
	}

	public void setRight3DZ(float right3DZ) {
		this.right3DZ = right3DZ;
	}

	public float getRight3DRZ() {
		return right3DRZ;
	}

	public void setRight3DRZ(float right3DRZ) {
		this.right3DRZ = right3DRZ;
	}
}
