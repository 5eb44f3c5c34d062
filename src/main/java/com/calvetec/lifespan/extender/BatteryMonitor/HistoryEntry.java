/*
 * Holds one history point with no setters: a level or temperature and its age in whole days, hours
 * and minutes, each counted from the same timestamp.
 */
package com.calvetec.lifespan.extender.BatteryMonitor;

public class HistoryEntry {
    private Integer level;
    private Float temp;
    private Long days, hours, minutes;

    public HistoryEntry(Integer levelF, Float tempF, Long daysF, Long hoursF,Long minutesF){
        level=levelF; temp=tempF; days=daysF; hours=hoursF; minutes=minutesF;
    }
    public Integer getLevel(){return level;}

    public Float getTemp(){return temp;}

    public Long getMinutes(){return minutes;}
}
