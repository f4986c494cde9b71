package com.zenrera.soda.views.modules;

/**
 * Dummy fragment that is identical with the OutputListModuleFragment
 */
public class LocationsModuleFragment extends OutputListModuleFragment {}
