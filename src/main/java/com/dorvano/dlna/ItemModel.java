/*
 * Wraps one DIDL object from a content directory, with the service it came from, as a list row,
 * and turns its metadata into a title and two description lines. Whether it is a container is
 * decided by instanceof Container, and getItem and getContainer return null for the other kind.
 * The folder, items and file labels come from the Resources passed in.
 */
package com.dorvano.dlna;

import android.content.res.Resources;
import android.net.Uri;

import java.util.List;

import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

public class ItemModel extends CustomListItem {

	private final Service service;
	private final DIDLObject item;
	private final Resources res;
	/**
	 * When set, getTitle appends a dot and the extension that MimeTypeMap finds in getUrl.
	 */
	private Boolean showExtension = false;

	public ItemModel(Resources res, int icon, Service service, DIDLObject item) {
		super(icon);

		this.res = res;
		this.service = service;
		this.item = item;
	}

	/**
	 * Falls back to "N/A" when there is no object, no first resource or no value on that resource.
	 */
	public String getUrl()
	{
		if (item == null)
			return "N/A";
		else
		{
			Res res = item.getFirstResource();
			if (res != null && res.getValue() != null) {
				return res.getValue();
			}
			else
				return "N/A";
		}
	}

	public void setShowExtension(Boolean showExtension)
	{
		this.showExtension = showExtension;
	}

	public Item getItem() {
		return isContainer() ? null : (Item) item;
	}

	public Container getContainer() {
		return !isContainer() ? null : (Container) item;
	}

	public Service getService() {
		return service;
	}

	public boolean isContainer() {
		return item instanceof Container;
	}

	@Override
	public String getId() {
		return item.getId();
	}

	public String getMimeType()
	{
		// Requires the object to have a first resource that carries protocol info.
		return (item.getFirstResource().getProtocolInfo().getContentFormatMimeType().toString());
	}

	@Override
	public String getTitle() {
		return showExtension ? item.getTitle() + "." + MimeTypeMap.getFileExtensionFromUrl(getUrl()) : item.getTitle();
	}

	@Override
	public String getDescription() {
		if (isContainer()) {
			String subtitle = null;
			// A container with a child count of 12 reads "12 " plus the items label; a null count
			// gives the folder label.
			Integer cCount = getContainer().getChildCount();
			if (cCount !=  null) {
				subtitle = getContainer().getChildCount() + " " + res.getString(R.string.info_items);
			} else {
				subtitle = res.getString(R.string.info_folder);
			}
			return (subtitle);
		} else {

			// Use the resolution of the first resource, if any.
			List<Res> resources = item.getResources();
			if (resources == null || resources.size() == 0)
				return "N/A";

			// Items fall back from the first resource's resolution to the creator, then to the
			// file label; a creator starting with "Unknown" yields null instead.
			Res res1 = item.getResources().get(0);
			String subtitle = res1.getResolution();

			// If no resolution, try get the item creator
			if (subtitle == null) {
				subtitle = item.getCreator();

				// If no creator, so get the predefined dummy
				if (subtitle == null) {
					subtitle = res.getString(R.string.info_file);
				} else if (subtitle.startsWith("Unknown")){
					subtitle = null;
				}
			}
			return (subtitle);
		}
	}

	@Override
	public String getDescription2() {
		if (!isContainer()) {

            // Items show the MIME type that MimeTypeMap derives from the URL, which may be "N/A".
            Uri uri = Uri.parse(getUrl());
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			return (mime.getMimeTypeFromUrl(uri.toString()));

		} else {

			// Containers show their genre, or null when it is absent or starts with "Unknown".
			String genre = item.getFirstPropertyValue(DIDLObject.Property.UPNP.GENRE.class);
			if (genre == null) {
				return (null);
			} else if (genre.startsWith("Unknown")){
				return (null);
			}

			return genre;
		}
	}
}
