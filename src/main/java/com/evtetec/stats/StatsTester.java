package com.evtetec.stats;

import com.evtetec.util.AbstractInitializer;

import java.util.Date;

/**
 * 
 * StatsTester is the class generally used to test StatsRecorder and Co.
 *
 */
public class StatsTester {
    
    /** Echo "msg" to stdout. */
    public static void debug(String msg) {
        System.out.println(msg);
    }    
    
    
    /** Command-line entry point; runs the test. */
    public static void main(String[] args) {
        StatsTester st = new StatsTester();
        st.run();
    }
    
    
    /** Run a quick test. */
    public void run() {
        try {
            debug("Getting Initializer...");
            // The returned initializer is discarded; the call runs before StatsRecorder is used.
            AbstractInitializer.getInitializer();

            debug("Creating StatGroup...");
            StatsRecorder stats = StatsRecorder.getInstance();

            Date strt = new Date();
            debug("Start time is " + strt);
            // The one-second sleep makes every posted transaction span at least about 1000 ms.
            java.lang.Thread.sleep(1000);

            Date end = new Date();
            // Posts 60 ROPTION_AIR results sharing one start time, with end times that keep
            // growing.
            for (int i = 0; i < 60; i++) {
                end = new Date();
                debug("End time-" + i + " is " + end);
                stats.postTransactionResult("ROPTION_AIR", strt, end);
            }

            end = new Date();
            debug("Final End time is " + end);

            StatsRecorder.getInstance().postTransactionResult("ROPTION_ROOM", strt, end);

            debug("WebMon statGroup = " + StatsRecorder.getInstance().toWebMonPropList(true));
            
        } catch (Exception e) {
            // The exception's trace is printed, and main returns normally.
            debug("exception thrown");
            e.printStackTrace();
        }
        
    }
    
}
