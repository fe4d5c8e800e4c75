/*
 * Lists the date-range shortcuts with numeric codes and Chinese labels: UserDefined is 0 and the
 * rest are 1 to 7.
 */
package com.evsaro.tg.widget.client.datepicker.type;

public enum ShortcutDate {
  Today(1,"今天"),
  Yesterday(2,"昨天"),
  RecentSevenDays(3,"最近七天"),
  ThisWeek(4,"本周"),
  LastWeek(5,"上周"),
  ThisMonth(6,"本月"),
  LastMonth(7,"上月"),
  UserDefined(0,"自定义时间段");
  
  private final int value;
  private final String text;
  
  ShortcutDate(int value,String text){
    this.value = value;
    this.text = text;
  }
  
  public int toValue(){
    return this.value;
  }
  
  public String toText(){
    return this.text;
  }
  
  public static ShortcutDate fromValue(int value){
    for(ShortcutDate s : ShortcutDate.values()){
      if(value == s.toValue())
        return s;
    }
    
    // An unknown code falls back to the first declared constant, Today, not to UserDefined.
    return ShortcutDate.values()[0];
  }
}
