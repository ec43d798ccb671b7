/*
 * Holds one integer per service, each read and written through its own getter and setter; the
 * class does not interpret the numbers.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

public class ServiceStatusDTO extends BaseDTO {
    /**
     * Each int defaults to 0 when not set, so an unset service cannot be told apart from one
     * explicitly set to 0.
     */
    private int sync;
    private int search;
    private int meeting;
    private int entLink;
    private int personalFile;
    private int personalLink;
    private int chat;
    private int backup;

    /**
     * Accessors add no checks; any int value, including a negative one, is stored as given.
     */
    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public int getSearch() {
        return search;
    }

    public void setSearch(int search) {
        this.search = search;
    }

    public int getMeeting() {
        return meeting;
    }

    public void setMeeting(int meeting) {
        this.meeting = meeting;
    }

    public int getEntLink() {
        return entLink;
    }

    public void setEntLink(int entLink) {
        this.entLink = entLink;
    }

    public int getPersonalFile() {
        return personalFile;
    }

    public void setPersonalFile(int personalFile) {
        this.personalFile = personalFile;
    }

    public int getPersonalLink() {
        return personalLink;
    }

    public void setPersonalLink(int personalLink) {
        this.personalLink = personalLink;
    }

    public int getChat() {
        return chat;
    }

    public void setChat(int chat) {
        this.chat = chat;
    }

    /**
     * backup follows the same pattern as the other seven int fields.
     */
    public int getBackup() {
        return backup;
    }

    public void setBackup(int backup) {
        this.backup = backup;
    }
}
