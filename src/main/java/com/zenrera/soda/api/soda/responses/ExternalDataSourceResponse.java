/*
 * External data source result: a type string and a data block holding module fields and recipient
 * lists.
 */
package com.zenrera.soda.api.soda.responses;

import com.zenrera.soda.data.model.module.ModuleField;

import java.util.List;

public class ExternalDataSourceResponse extends BaseResponse {

    /**
     * Name and email pair used for both the to and cc lists.
     */
    public class ExternalDataSourceEmail {
        public String name;
        public String email;
    }

    /**
     * Module fields together with the to and cc recipient lists.
     */
    public class ExternalDataSourceData {
        public List<ModuleField> fields;
        public List<ExternalDataSourceEmail> cc;
        public List<ExternalDataSourceEmail> to;
    }

    public String type;
    public ExternalDataSourceData data;
}
