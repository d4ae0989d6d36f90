package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 站内信 （设为已阅读）
 */
public class PersonalLetterReadModel implements Serializable {


}
