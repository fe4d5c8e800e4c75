/*
 * Maps the twelve months to the numbers 1 to 12 and to Chinese labels. Also steps a MonthYearPair
 * one month back or forward, changing the year when the step crosses December and January.
 */
package com.evsaro.tg.widget.client.datepicker.type;

public enum Month {
  January(1,"一月"),
  February(2,"二月"),
  March(3,"三月"),
  April(4,"四月"),
  May(5,"五月"),
  June(6,"六月"),
  July(7,"七月"),
  August(8,"八月"),
  September(9,"九月"),
  October(10,"十月"),
  November(11,"十一月"),
  December(12,"十二月");
  
  private final int value;
  private final String text;
  
  Month(int value,String text){
    this.value = value;
    this.text = text;
  }
  
  public int toValue(){
    return this.value;
  }
  
  public String toText(){
    return this.text;
  }
  
  /**
   * This is a linear search over the constants, and it returns null for any value outside 1 to 12,
   * so callers must check the result.
   */
  public static Month fromValue(int value){
    for(Month s : Month.values()){
      if(value == s.toValue())
        return s;
    }
    return null;
  }
  
  public static MonthYearPair getPreviousMonth(MonthYearPair currentMonthYear){
    // January has no month 0, so the step back wraps to December and lowers the year by one, e.g.
    // January of year 5 gives December of year 4.
    if(currentMonthYear.getMonth() == January)
      return new MonthYearPair(December,currentMonthYear.getYear() - 1);
    
    // The other months stay in range, since values 2 to 12 minus one give 1 to 11, so fromValue
    // cannot return null here.
    Month month = Month.fromValue(currentMonthYear.getMonth().toValue() - 1);
    return new MonthYearPair(month,currentMonthYear.getYear());
  }
  
  public static MonthYearPair getNextMonth(MonthYearPair currentMonthYear){
    if(currentMonthYear.getMonth() == December)
      return new MonthYearPair(January,currentMonthYear.getYear() + 1);
    
    Month month = Month.fromValue(currentMonthYear.getMonth().toValue() + 1);
    return new MonthYearPair(month,currentMonthYear.getYear());
  }
}
