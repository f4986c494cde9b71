/*
 * Maps the raw type string to Type case-insensitively by upper-casing with Locale.ROOT; empty or
 * unrecognised values become UNKNOWN.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Membership;

import android.text.TextUtils;

public class MembershipView {
	public String type;
	public String data;
	
	public enum Type {
		BUILT_IN,
		UNKNOWN
	}
	
	public Type getType() {
		if (TextUtils.isEmpty(type)) {
			return Type.UNKNOWN;
		}
		try {
			return Type.valueOf(type.toUpperCase(java.util.Locale.ROOT));
		} catch (Exception e) {
			return Type.UNKNOWN;
		}
	}
}
