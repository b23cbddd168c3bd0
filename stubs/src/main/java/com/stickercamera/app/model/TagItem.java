// Stand-in for the StickerCamera module's TagItem (this app's modified copy, with a String id): a
// tag placed on an image: its id and name, which side of its dot the name shows on (left), and its
// position (x, y) as fractions of the image measured from the image's centre, -0.5 .. 0.5.
// Serializable: the app passes lists of them between screens in a Bundle.
package com.stickercamera.app.model;

import java.io.Serializable;

public class TagItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private int type;
	private String name;
	private double x;
	private double y;
	private boolean left;

	public TagItem(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public boolean isLeft() {
		return left;
	}

	public void setLeft(boolean left) {
		this.left = left;
	}
}
