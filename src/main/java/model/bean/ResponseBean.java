/*
 * Holds six string fields of a response, each set and read through its own accessor pair. Every
 * getter substitutes an empty string when its field is null or zero-length, so callers reading
 * through getters never receive null.
 */
package model.bean;

import android.text.TextUtils;

public class ResponseBean
{
  private String code;
  private String data;
  private String detail;
  private String message;
  private String success;
  private String time;
  
  public String getCode()
  {
    // TextUtils.isEmpty is true for both null and zero-length strings, so an unset code and a code
    // set to "" both read back as "".
    if (TextUtils.isEmpty(this.code)) {
      return "";
    }
    return this.code;
  }
  
  public String getData()
  {
    if (TextUtils.isEmpty(this.data)) {
      return "";
    }
    return this.data;
  }
  
  public String getDetail()
  {
    if (TextUtils.isEmpty(this.detail)) {
      return "";
    }
    return this.detail;
  }
  

  public String getMessage()
  {
    if (TextUtils.isEmpty(this.message)) {
      return "";
    }
    return this.message;
  }
  

  public String getSuccess()
  {
    if (TextUtils.isEmpty(this.success)) {
      return "";
    }
    return this.success;
  }
  

  public String getTime()
  {
    if (TextUtils.isEmpty(this.time)) {
      return "";
    }
    return this.time;
  }
  

  /**
   * Setters store the argument unchanged, including null; only the getters normalize it.
   */
  public void setCode(String code)
  {
    this.code = code;
  }
  
  public void setData(String data)
  {
    this.data = data;
  }
  
  public void setDetail(String detail)
  {
    this.detail = detail;
  }
  
  public void setMessage(String message)
  {
    this.message = message;
  }
  
  public void setSuccess(String success)
  {
    this.success = success;
  }
  
  public void setTime(String time)
  {
    this.time = time;
  }
}
