// Replacement for Cling's Item (not served here): a playable entry of a content directory.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.Res;

public class Item extends DIDLObject {

    public Item(String id, String title, String creator, Res... resources) {
        super(id, title, creator, resources);
    }
}
