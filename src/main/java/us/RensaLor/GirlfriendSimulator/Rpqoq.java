package us.RensaLor.GirlfriendSimulator;

import java.io.Serializable;

/**
 * A video call set up in Set1, saved in the private file "Call N" and read back by CallVi.
 */
public class Rpqoq implements Serializable {

	private static final long serialVersionUID = 1L;

	String name;
	String number;
	String photo;
	boolean sound;
	boolean vibrate;
	// Whether Flash was ticked in Set1: CallVi lights the torch while the call rings.
	boolean cdcsxaa;
	long delay;

	public Rpqoq(String name, String number, String photo, boolean sound, boolean vibrate, boolean cdcsxaa, long delay) {
		this.name = name;
		this.number = number;
		this.photo = photo;
		this.sound = sound;
		this.vibrate = vibrate;
		this.cdcsxaa = cdcsxaa;
		this.delay = delay;
	}
}
