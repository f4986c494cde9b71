/*
 * Plain holder for an external email source's customer code, street address parts and recipient
 * category lists.
 */
package com.zenrera.soda.data.model.externalsource;

import java.util.List;

public class ExternalEmailSourceSettings {

    String customer_code;
    String city;
    String state;
    String street;
    String zip_code;
    List<String> to_categories;
    List<String> cc_categories;
    String bcc;

}
