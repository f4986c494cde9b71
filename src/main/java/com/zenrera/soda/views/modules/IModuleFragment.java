/*
 * Contract for module screens: back handling and showing snackbar text.
 */
package com.zenrera.soda.views.modules;

public interface IModuleFragment {

    boolean onBack();

    void displaySnackbar(String s);
}
