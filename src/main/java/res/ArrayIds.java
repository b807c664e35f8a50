/*
 * Gives the security-questions string array's resource id a static name.
 */
package res;

import com.priveno.compassvault.R;

/**
 * Array resource ids.
 */
public final class ArrayIds {

    public static  int securityQuestions = R.array.security_questions;
}
