/*
 * Response body carrying a list of access list items alongside the inherited success and error
 * fields.
 */
package com.zenrera.soda.api.soda.responses;

import com.zenrera.soda.data.model.access.AccessListItem;

import java.util.List;

public class AccessListResponse extends BaseResponse {
    public List<AccessListItem> items;
}
