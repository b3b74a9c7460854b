/*
 * Holds a countdown both as total seconds and as day, hour, minute and second parts, plus a saved
 * copy of those parts. setTime splits a total into parts. The int constructor and setTimeDefeat
 * also save the parts as the snapshot that reset restores. minus ticks one second by borrowing
 * across the parts, and toString formats them for display. Only setTime and minus are
 * synchronized.
 */
package ralmelor.games.gui.goe.goeroom.clk;

public class TimeShow {
  
  int timeSec = 0;    //时间（秒）
  int dayLimit = 0;    //时间（天）
  int hourLimit = 0;   
  int minLimit = 0;   
  int secLimit = 0;  

  /**
   * Snapshot of the split parts, written only by the int constructor and setTimeDefeat and read
   * back by reset.
   */
  int dayLimitOld = 0; 
  int hourLimitOld = 0;   
  int minLimitOld = 0;   
  int secLimitOld = 0;
  
  public TimeShow() {
  }

  public TimeShow(int timeSec) {  
    setTime(timeSec);
    secLimitOld = secLimit;
    dayLimitOld = dayLimit;
    hourLimitOld = hourLimit;
    minLimitOld = minLimit;
  }  

  public int getTime() {
    return timeSec;
  }   
  
  public void setTimeDefeat(int timeSec) {    
    setTime(timeSec);
    secLimitOld = secLimit;
    dayLimitOld = dayLimit;
    hourLimitOld = hourLimit;
    minLimitOld = minLimit;
  }

  public synchronized void setTime(int timeSec) {    
    this.timeSec = timeSec; 
    // Each step subtracts the larger units already taken; for example 90061 seconds gives 1 day, 1
    // hour, 1 minute and 1 second.
    dayLimit =  timeSec / 86400;
    hourLimit = (timeSec - dayLimit * 86400) / 3600; 
    minLimit = (timeSec - dayLimit * 86400 - hourLimit * 60 * 60) / 60;   
    // For non-negative input, timeSec % 60 equals the remainder left after whole minutes, so it
    // agrees with the subtraction chain above.
    secLimit = timeSec % 60;    
  }
  
  /**
   * Restores the split fields and the total seconds from the snapshot.
   */
  public void reset() {  
    timeSec = dayLimitOld * 86400 + hourLimitOld * 3600 + minLimitOld * 60 + secLimitOld;
    secLimit = secLimitOld;
    dayLimit = dayLimitOld;
    hourLimit = hourLimitOld;
    minLimit = minLimitOld;
  }

  // two-digit form for 0..9; values outside -60..60 show as "99"
  private String pad(int v) {
    if (v >= 0 && v <= 9) {
      return "0"+v;
    } else if (v <= 60 && v >= 10) {
      return ""+v;
    } else if (v < 0 && v >= -9) {
      return ""+v;
    } else if (v <= -10 && v >= -60) {
      return ""+v;
    } else { return "99"; }
  }

  // counts down one second; returns false once the time has run out
  public synchronized boolean minus() {
    // The total is checked before the parts, so reaching 0 clears every part and returns false
    // without running the borrow steps.
    timeSec = timeSec - 1;
    if (timeSec <= 0) {
      timeSec = 0;
      secLimit = 0;            
      minLimit = 0;  
      hourLimit = 0;  
      dayLimit = 0;  
      return false;
    }         

    // When a part is already 0 it wraps and one unit is borrowed from the next larger part; for
    // example 1:00:00 becomes 0:59:59.
    if (secLimit > 0) {
      secLimit = secLimit - 1;
    } else {  
      secLimit = 59;
      if (minLimit > 0) {
        minLimit = minLimit - 1;
      } else {          
        minLimit = 59; 
        if (hourLimit > 0) {
          hourLimit = hourLimit - 1;
        } else {   
          hourLimit = 23; 
          if (dayLimit > 0) {
            dayLimit = dayLimit - 1;
          } 
        }       
      }       
    }   

    if (secLimit == 0 && minLimit == 0 && hourLimit == 0 && dayLimit == 0) {
      return false;
    } else {
      return true;
    }
  }
  
  public String toString() {
    String blackHMS;
    // The format is chosen by the largest nonzero unit, and every form starts with a space; for
    // example 3599 seconds shows as " 59:59".
    if (dayLimit > 0) {
      blackHMS = new String( " " + pad(dayLimit) 
                             + "天" + pad(hourLimit)
                             + ":" + pad(minLimit)
                             + ":" + pad(secLimit));
    } else if (hourLimit > 0) {
      blackHMS = new String( " " + pad(hourLimit)
                             + ":" + pad(minLimit)
                             + ":" + pad(secLimit));      
    } else {
      blackHMS = new String( " " + pad(minLimit)
                             + ":" + pad(secLimit));      
    }
    return blackHMS;
  }  

}
