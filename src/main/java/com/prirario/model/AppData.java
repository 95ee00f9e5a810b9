/*
 * Holds one APP_DATA row: a nullable Long key and a last sync time, which AppDataDao stores as
 * epoch milliseconds; leaving id null on insert lets the database assign it.
 */
package com.prirario.model;

import java.io.Serializable;
import java.util.Date;

public class AppData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Date lastSyncDate;

    public AppData() {
    }

    public AppData(Long id, Date lastSyncDate) {
        this.id = id;
        this.lastSyncDate = lastSyncDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }
}
