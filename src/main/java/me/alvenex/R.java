package me.alvenex;

public final class R
{
  private R() {}
  
  public static final class anim
  {
    public static final int record_focus = 2130772108;
    
    private anim() {}
  }
  
  public static final class string
  {
    public static final int app_name = 2131951846;
    
    private string() {}
  }
}
