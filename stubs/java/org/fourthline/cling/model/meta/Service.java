// Replacement for Cling's Service (not served here): the content directory service that a row came from;
// ItemModel only hands it on.
package org.fourthline.cling.model.meta;

public class Service {
}
