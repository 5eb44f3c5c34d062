/*
 * Keeps a rolling month of battery level and temperature readings in two private text files,
 * stats.txt and statsTemp.txt, one "value-millis" line each. record() compares each reading with
 * the last value saved in preferences. Only on a change does it store the new value and rewrite
 * the file through updateFile, which reads every line, keeps those younger than 31 days and
 * appends the new one. loadStats() reads one file back and turns each line into a HistoryEntry
 * aged against the current time.
 */
package com.calvetec.lifespan.extender.BatteryMonitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class BatteryHistory {
    private SharedPreferences prefs;
    private Context context;

    public BatteryHistory(Context aContext){
        prefs = aContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        context = aContext;
    }

    /**
     * With no saved value the comparison is against 0f, so a first reading of exactly 0 counts as
     * unchanged and is not logged.
     */
    private Boolean hasTempChanged(float current_temp) {
        if(current_temp == prefs.getFloat("batteryTemp", 0f)){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as for temperature, with 0 as the default level.
     */
    private Boolean hasLevelChanged(int current_level) {
        if(current_level == prefs.getInt("batteryLvl", 0)){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Whole hours since the timestamp, truncated by integer division; e.g. 90 minutes ago gives 1.
     */
    private Long hoursSince(Long msFrom) {
        return (System.currentTimeMillis()-msFrom)/3600000;
    }

    /**
     * Returns an empty list when the file does not exist yet, and the lines read so far if reading
     * fails part way, so callers never get null.
     */
    private ArrayList<String> readLines(String fileName){
        ArrayList<String> lines = new ArrayList<String>();

        try{
            InputStream inputStream = context.openFileInput(fileName);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    lines.add(receiveString);
                }

                inputStream.close();
                return lines;
            } else {
                return lines;
            }
        }
        catch (FileNotFoundException e) {
            Log.e("BatteryHistory", "File not found: " + e.toString());
            return lines;
        } catch (IOException e) {
            Log.e("BatteryHistory", "Can not read file: " + e.toString());
            return lines;
        }
    }

    private void updateFile(String newline, String filename) {
        ArrayList<String> lines = readLines(filename);

        try {
            // The old lines were read into memory first, because opening in MODE_PRIVATE truncates
            // the file.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));


            for (String line : lines) {
                // Index 0 is the value and index 1 is the timestamp in milliseconds. Only the last
                // dash splits, so a below-zero value keeps its minus sign.
                String[] linesplit = line.split("-(?=\\d+$)");
                long millis = Long.parseLong(linesplit[1]);
                if(daysSince(millis) < 31){ //One month =>31 days
                    outputStreamWriter.append(line + "\n");
                }
            }

            // Written without a trailing newline. The next rewrite adds the "\n" when it copies
            // this line, so the file never ends in an empty line.
            outputStreamWriter.append(newline);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    private Long daysSince(Long msFrom){
        return (System.currentTimeMillis()-msFrom)/86400000;
    }

    private void saveTemp(float current_temp) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("batteryTemp", current_temp);
        editor.commit();
    }

    private void saveLevel(int current_level) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("batteryLvl", current_level);
        editor.commit();
    }

    private Long minutesSince(Long msFrom){
        return (System.currentTimeMillis()-msFrom)/60000;
    }

    public ArrayList<HistoryEntry> loadStats(Boolean loadTemps){
        ArrayList<HistoryEntry> entries = new ArrayList<HistoryEntry>();

        ArrayList<String> lines = new ArrayList<String>();
        if (loadTemps) lines = readLines("statsTemp.txt");
        else lines = readLines("stats.txt");

        for (String line : lines) {
            String[] linesplit = line.split("-(?=\\d+$)");
            long millis = Long.parseLong(linesplit[1]);

            if(loadTemps) {
                float temp = Float.parseFloat(linesplit[0]);
                entries.add(new HistoryEntry(0, temp, daysSince(millis),hoursSince(millis) ,minutesSince(millis)));
            } else {
                int level = Integer.parseInt(linesplit[0]);
                entries.add(new HistoryEntry(level, 0f, daysSince(millis), hoursSince(millis),minutesSince(millis) ));
            }
        }
        return entries;
    }

    public void record(int current_level, float current_temp){
        //saving level and time:
        if (hasLevelChanged(current_level)) {
            saveLevel(current_level);
            updateFile(current_level+"-"+System.currentTimeMillis(), "stats.txt");
        }
        //saving temp and time:
        if (hasTempChanged(current_temp)) {
            saveTemp(current_temp);
            updateFile(current_temp+"-"+System.currentTimeMillis(), "statsTemp.txt");
        }
    }
}
