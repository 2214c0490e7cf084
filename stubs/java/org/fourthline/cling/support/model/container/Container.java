// Replacement for Cling's Container (not served here): a folder of a content directory.
package org.fourthline.cling.support.model.container;

import org.fourthline.cling.support.model.DIDLObject;

public class Container extends DIDLObject {

    private final Integer childCount;

    public Container(String id, String title, String creator, Integer childCount) {
        super(id, title, creator);
        this.childCount = childCount;
    }

    public Integer getChildCount() {
        return childCount;
    }
}
