/*
 * One selectable answer for a question: an id and its value.
 */
package com.zenrera.soda.data.model.questions;

public class Option {
    public String id;
    public String value;
}
