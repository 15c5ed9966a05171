/*
 * Holds two lists of resource pack names for one server: packs to enable and packs to disable.
 * Constructors and setters copy the given lists, and turn null into an empty list. addEnablePack
 * and addDisablePack move a name into one list and out of the other, while the getters return the
 * live lists.
 */
package com.belnezo.resourcepackloader.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores resource pack settings for one server.
 */
public class ServerProfile {
    private List<String> enable;
    private List<String> disable;

    public ServerProfile() {
        this.enable = new ArrayList<>();
        this.disable = new ArrayList<>();
    }

    public ServerProfile(List<String> enable, List<String> disable) {
        // Copying keeps later changes to the caller's list from reaching this profile.
        this.enable = enable != null ? new ArrayList<>(enable) : new ArrayList<>();
        this.disable = disable != null ? new ArrayList<>(disable) : new ArrayList<>();
    }

    public List<String> getEnable() {
        // Returns the live list, so changes made through it alter this profile.
        return enable;
    }

    public void setEnable(List<String> enable) {
        this.enable = enable != null ? new ArrayList<>(enable) : new ArrayList<>();
    }

    public List<String> getDisable() {
        return disable;
    }

    public void setDisable(List<String> disable) {
        this.disable = disable != null ? new ArrayList<>(disable) : new ArrayList<>();
    }

    public void addEnablePack(String packName) {
        // The contains check keeps duplicates out. The remove below deletes only the first
        // occurrence from the opposite list.
        if (!enable.contains(packName)) {
            enable.add(packName);
        }
        disable.remove(packName);
    }

    public void addDisablePack(String packName) {
        if (!disable.contains(packName)) {
            disable.add(packName);
        }
        enable.remove(packName);
    }

    public void removePack(String packName) {
        enable.remove(packName);
        disable.remove(packName);
    }

    /**
     * ServerConnectionHandler uses this to skip applying an empty default profile on disconnect.
     */
    public boolean isEmpty() {
        return enable.isEmpty() && disable.isEmpty();
    }
}
