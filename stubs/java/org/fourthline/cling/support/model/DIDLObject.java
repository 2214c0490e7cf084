// Replacement for Cling's DIDLObject (not served here): an item or container of a content directory,
// with its resources and properties.
package org.fourthline.cling.support.model;

import java.util.ArrayList;
import java.util.List;

public abstract class DIDLObject {

    private final String id;
    private final String title;
    private final String creator;
    private final List<Res> resources = new ArrayList<>();
    private final List<Property<?>> properties = new ArrayList<>();

    protected DIDLObject(String id, String title, String creator, Res... resources) {
        this.id = id;
        this.title = title;
        this.creator = creator;
        for (Res res : resources) {
            this.resources.add(res);
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }

    public List<Res> getResources() {
        return resources;
    }

    public Res getFirstResource() {
        return resources.isEmpty() ? null : resources.get(0);
    }

    public void addProperty(Property<?> property) {
        properties.add(property);
    }

    @SuppressWarnings("unchecked")
    public <V> V getFirstPropertyValue(Class<? extends Property<V>> propertyClass) {
        for (Property<?> property : properties) {
            if (propertyClass.isInstance(property)) {
                return (V) property.getValue();
            }
        }
        return null;
    }

    public abstract static class Property<V> {

        private final V value;

        protected Property(V value) {
            this.value = value;
        }

        public V getValue() {
            return value;
        }

        public static class UPNP {

            public static class GENRE extends Property<String> {
                public GENRE(String value) {
                    super(value);
                }
            }
        }
    }
}
