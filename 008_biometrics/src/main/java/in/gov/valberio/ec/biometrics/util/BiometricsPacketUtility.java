/*
 * Builds the subtype text for a capture from the names of its body-part enum constants, with
 * getSubType choosing the builder by modality. Finger slaps give a side word and then each part,
 * thumb slaps give every side and then one part, and iris gives a single side word.
 */
package in.gov.valberio.ec.biometrics.util;

import in.gov.valberio.ec.biometrics.model.BodyPart;
import in.gov.valberio.ec.biometrics.model.CaptureModality;

import java.util.List;

public class BiometricsPacketUtility {

  /**
   * Returns subtype value for Iris modality.
   */
  public static String getSubTypeForIris(List<BodyPart> bodyPartList)
  {
    // The first iris part in the list decides; other parts are skipped, and an empty list or one
    // with no iris part gives null.
    for(BodyPart bodyPart : bodyPartList)
    {
      switch(bodyPart)
      {
        case IRIS_LEFT:
          return "left";

        case IRIS_RIGHT:
          return "right";
      }
    }
    return  null;
  }

  public String getSubTypeForFingerSlap(List<BodyPart> bodyPartList)
  {
    StringBuilder sBuffer = new StringBuilder();
    String subTypeMod = null;
    String subTypeElements = null;
    for(BodyPart bodyPart : bodyPartList)
    {
      String bodyPartName = bodyPart.name();
      // The side is taken once, from the text after the last underscore of the first name; names
      // A_B_LEFT and C_LEFT give "left a-b c", while a name without an underscore throws at the
      // prefix substring.
      if(subTypeMod == null)
      {
        subTypeMod=  bodyPartName.substring(bodyPartName.lastIndexOf("_")+1);
        sBuffer.append(subTypeMod.toLowerCase());
        sBuffer.append(" ");
      }
      subTypeElements = bodyPartName.substring(0,bodyPartName.lastIndexOf("_"));
      sBuffer.append(subTypeElements.toLowerCase().replaceAll("_","-"));
      sBuffer.append(" ");
    }

    return sBuffer.toString().trim();
  }

  public String getSubTypeForThumbSlap(List<BodyPart> bodyPartList)
  {
    StringBuilder sBuffer = new StringBuilder();
    String subTypeMod = null;
    String subTypeElements = "";
    for(BodyPart bodyPart : bodyPartList)
    {
      String bodyPartName = bodyPart.name();
      // Every element's suffix is appended, but only the last element's prefix is kept, so X_LEFT
      // and X_RIGHT give "left right x".
      subTypeMod=  bodyPartName.substring(bodyPartName.lastIndexOf("_")+1);
      sBuffer.append(subTypeMod.toLowerCase());
      sBuffer.append(" ");
      subTypeElements = bodyPartName.substring(0,bodyPartName.lastIndexOf("_"));
    }
    sBuffer.append(subTypeElements.toLowerCase().replaceAll("_","-"));
    sBuffer.append(" ");
    return sBuffer.toString().trim();
  }

  /**
   * Returns subType value for the requested modality.
   */
  public String getSubType(CaptureModality bodyPart, List<BodyPart> bodyPartList)
  {
    // Modalities other than the listed cases return null.
    switch(bodyPart){
      case LEFT_SLAP:
      case RIGHT_SLAP:
        return  getSubTypeForFingerSlap(bodyPartList);


      case THUMB_SLAP:
        return getSubTypeForThumbSlap(bodyPartList);

      case LEFT_IRIS:
      case RIGHT_IRIS:
      return getSubTypeForIris(bodyPartList);
    }
    return null;
  }
}
