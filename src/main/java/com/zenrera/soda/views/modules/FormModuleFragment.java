/*
 * Uses InputFormModuleFragment's behaviour unchanged, under its own class name.
 */
package com.zenrera.soda.views.modules;

public class FormModuleFragment extends InputFormModuleFragment {}
