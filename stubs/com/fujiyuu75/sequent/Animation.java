// Stand-in for the Sequent animation library (not served here): the one animation the app asks for.
package com.fujiyuu75.sequent;

public enum Animation {
    ROTATE_IN
}
