package com.dorvano.dlna;

/**
 * A list row: an icon with a title and two lines of description.
 */
public abstract class CustomListItem {

	protected final int icon;

	public CustomListItem(int icon) {
		this.icon = icon;
	}

	public abstract String getId();

	public abstract String getTitle();

	public abstract String getDescription();

	public abstract String getDescription2();
}
