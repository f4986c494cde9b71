/*
 * Declares no members, so it behaves exactly as OutputListModuleFragment.
 */
package com.zenrera.soda.views.modules;

public class PlainListModuleFragment extends OutputListModuleFragment {
}
