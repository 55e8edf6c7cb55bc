/*
 * Mask formatter that shows integer zero as blank text, parses text equal to zero as an empty
 * string, and hands every other value to MaskFormatter.
 */
package in.gov.valberio.swing;

import java.math.BigInteger;
import java.text.ParseException;

import javax.swing.text.MaskFormatter;

/**
 * Convert Zeros to blanks in mask formatter
 */
public class ZeroAsEmptyMaskFormatter extends MaskFormatter
{
  public ZeroAsEmptyMaskFormatter()
  {
    super();
  }

  public ZeroAsEmptyMaskFormatter( String mask ) throws ParseException
  {
    super( mask );
  }

  @Override
  public String valueToString( Object value ) throws ParseException
  {
    // A null value becomes empty text without reaching the mask.
    if (value==null)
    {
      return "";
    }
    
    try
    {
      // Any value whose text parses as an integer equal to zero, such as 0, "000" or "-0", gives
      // "". Text such as "0.0" throws, is caught, and falls through to the mask.
      BigInteger val = new BigInteger( value.toString() );
      if ( val.equals( BigInteger.ZERO ) )
      {
        return "";
      }
    }
    catch( Exception e )
    {
      // Not an integer
    }        
    return super.valueToString( value );
  }

  @Override
  public Object stringToValue( String value )
      throws ParseException
  {
    try
    {
      // Null input throws inside the try and is caught, so it reaches super.stringToValue. Zero
      // returns a String, not a number.
      BigInteger val = new BigInteger( value.toString() );
      if ( val.equals( BigInteger.ZERO ) )
      {
        return "";
      }
    }
    catch( Exception e )
    {
      // Not an integer
    }        
    
    return super.stringToValue( value );
  }
}
