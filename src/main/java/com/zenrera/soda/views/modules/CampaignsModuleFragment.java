/*
 * Adds nothing to OutputListModuleFragment and inherits all of its behaviour unchanged.
 */
package com.zenrera.soda.views.modules;

public class CampaignsModuleFragment extends OutputListModuleFragment {
}
