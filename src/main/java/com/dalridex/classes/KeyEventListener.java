/*
 * Callback contract with two argument-free methods to show or hide an item.
 */
package com.dalridex.classes;

public interface KeyEventListener {
    void showItem();

    void hideItem();
}
