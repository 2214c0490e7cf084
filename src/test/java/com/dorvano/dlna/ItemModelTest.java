/*
 * Checks how ItemModel turns a Cling DIDL object, an Item or a Container, into list-row text:
 * title, URL, two description lines and MIME type. Each row is built with the app resources, icon
 * 0 and an empty Service, so only the DIDL object varies between cases.
 */
package com.dorvano.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemModelTest {

    private static final String URL = "http://localhost:8200/MediaItems/clip.mp4";

    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    private final Service service = new Service();

    private ItemModel row(DIDLObject object) {
        return new ItemModel(res, 0, service, object);
    }

    private static Res resource(String url, String resolution) {
        // The content-format field of this protocol info becomes the row's MIME type and second
        // description; the URL and resolution come from the resource itself.
        Res resource = new Res(new ProtocolInfo("http-get:*:video/mp4:DLNA.ORG_PN=AVC_MP4_BL_CIF15_AAC_520"), url);
        resource.setResolution(resolution);
        return resource;
    }

    @Test
    public void itemRowShowsTitleUrlAndTypes() {
        Item item = new Item("22", "clip", "Ann", resource(URL, "1280x720"));
        ItemModel row = row(item);
        assertEquals("clip", row.getTitle());
        // The extension is appended only after setShowExtension(true), taken from the resource
        // URL: "clip" becomes "clip.mp4".
        row.setShowExtension(true);
        assertEquals("clip.mp4", row.getTitle());
        assertEquals(URL, row.getUrl());
        assertEquals("1280x720", row.getDescription());
        assertEquals("video/mp4", row.getDescription2());
        assertEquals("video/mp4", row.getMimeType());
        assertFalse(row.isContainer());
        assertSame(item, row.getItem());
        assertNull(row.getContainer());
    }

    @Test
    public void itemDescriptionFallsBackToCreatorThenFileLabel() {
        // A set resolution wins. Without one, the creator is shown. A null creator gives "File",
        // and the placeholder "Unknown artist" gives null. An item with no resource gives "N/A"
        // even though it has a creator.
        assertEquals("Ann", row(new Item("1", "a", "Ann", resource(URL, null))).getDescription());
        assertEquals("File", row(new Item("1", "a", null, resource(URL, null))).getDescription());
        assertNull(row(new Item("1", "a", "Unknown artist", resource(URL, null))).getDescription());
        assertEquals("N/A", row(new Item("1", "a", "Ann")).getDescription());
    }

    @Test
    public void urlFallsBackToNotAvailable() {
        // A null object, an item without resources and a resource with a null URL all give "N/A".
        assertEquals("N/A", row(null).getUrl());
        assertEquals("N/A", row(new Item("1", "a", "Ann")).getUrl());
        assertEquals("N/A", row(new Item("1", "a", "Ann", resource(null, null))).getUrl());
    }

    @Test
    public void containerRowShowsCountAndGenre() {
        Container folder = new Container("7", "Movies", null, 5);
        folder.addProperty(new DIDLObject.Property.UPNP.GENRE("Drama"));
        ItemModel row = row(folder);
        // A child count of 5 reads "5 items", and a null count reads "Folder". The genre fills the
        // second line, which is null when the genre is absent or is "Unknown genre".
        assertEquals("5 items", row.getDescription());
        assertEquals("Drama", row.getDescription2());
        assertTrue(row.isContainer());
        assertSame(folder, row.getContainer());
        assertNull(row.getItem());

        assertEquals("Folder", row(new Container("8", "Music", null, null)).getDescription());
        assertNull(row(new Container("8", "Music", null, null)).getDescription2());
        Container unknown = new Container("9", "Misc", null, 0);
        unknown.addProperty(new DIDLObject.Property.UPNP.GENRE("Unknown genre"));
        assertNull(row(unknown).getDescription2());
    }
}
