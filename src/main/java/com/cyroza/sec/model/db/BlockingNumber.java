package com.cyroza.sec.model.db;

/**
 * Represents a row in dblocking_number db table
 */
public class BlockingNumber {
    public Long id;
    public String phone;
    public String data;

    public BlockingNumber() {
    }

    /**
     * A null id leaves the key column unbound when the row is written.
     */
    public BlockingNumber(Long id, String phone, String data) {
        this.id = id;
        this.phone = phone;
        this.data = data;
    }
}
