/*
 * Maps weekdays to codes, with Sunday as 0 and Monday to Saturday as 1 to 6, and to Chinese
 * labels. Computes where a weekday falls in a week that starts on a chosen day.
 */
package com.evsaro.tg.widget.client.datepicker.type;

public enum Week {
  Monday(1,"一"),Tuesday(2,"二"),Wednesday(3,"三"),Thursday(4,"四"),Friday(5,"五"),Saturday(6,"六"),Sunday(0,"日");
  
  private final int value;
  private final String text;
  
  Week(int value,String text){
    this.value = value;
    this.text = text;
  }
  
  public int toValue(){
    return this.value;
  }
  
  public String toText(){
    return this.text;
  }
  
  public static Week fromValue(int value){
    for(Week s : Week.values()){
      if(value == s.toValue())
        return s;
    }
    // An unknown code falls back to Monday, the first declared constant, not to the code-0 Sunday.
    return Week.values()[0];
  }
  
  /**
   * Rotates the declaration order so theFirstWeek comes first: the first loop copies from it
   * through Sunday, and the second wraps round from Monday up to it. For example, Sunday first
   * gives Sunday, Monday and on through Saturday. A null theFirstWeek fills no slot.
   */
  public static Week[] getWeeksStartByOneWeek(Week theFirstWeek){
    Week[] ws = new Week[Week.values().length];
    
    int startIndex = -1;
    int cursor = 0;
    
    for(int i = 0; i < Week.values().length; i++){
      if(Week.values()[i] == theFirstWeek)
        startIndex = i;
      
      if(startIndex >= 0){
        ws[cursor] = Week.values()[i];
        cursor ++;
      }
    }
    
    for(int i = 0; i < startIndex; i ++){
      ws[cursor] = Week.values()[i];
      cursor ++;
    }
    
    return ws;
  }
  
  /**
   * Counts the days before currentWeek in that rotated week, so with Monday first, Wednesday gives
   * 2.
   */
  public static int getCostDays(Week currentWeek, Week theFirstWeek){
    int previousDays = 0;
    
    Week[] ws = getWeeksStartByOneWeek(theFirstWeek);
    
    for(Week w : ws){
      if(w == currentWeek)
        break;
      previousDays ++;
    }
    
    return previousDays;
  }
  
  public static int getRemainDays(Week currentWeek, Week theFirstWeek){
    int costDays = getCostDays(currentWeek,theFirstWeek);
    // Takes away the days before and the day itself, so Wednesday with Monday first gives 7 - 2 -
    // 1 = 4.
    return Week.values().length - costDays - 1;
  }
}
