/*
 * Holds the image and caption resource ids and a Menus.MenuItemName tag for one menu entry, plus
 * whether the entry is active and a message for when it is not.
 */
package com.bradeto.erecording.activity.adapter;

public class MenuItem {

	private int imageID;
	private int captionID;
	private Menus.MenuItemName tag;
	/**
	 * Entries start active with no inactive message; both change only through their setters.
	 */
	private boolean active = true;
	private String inactiveInformation = null;

	public int getImageID() {
		return imageID;
	}

	public void setImageID(int imageID) {
		this.imageID = imageID;
	}

	public int getCaptionID() {
		return captionID;
	}

	public void setCaptionID(int captionID) {
		this.captionID = captionID;
	}

	public Menus.MenuItemName getTag() {
		return tag;
	}

	public void setTag(Menus.MenuItemName tag) {
		this.tag = tag;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public MenuItem(int imageID, int caption, Menus.MenuItemName tag) {
		this.imageID = imageID;
		this.captionID = caption;
		this.tag = tag;
	}

	public String getInactiveInformation() {
		return inactiveInformation;
	}

	public void setInactiveInformation(String inactiveInformation) {
		this.inactiveInformation = inactiveInformation;
	}
}
