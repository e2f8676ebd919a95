// Small replacement for the maker's game-services SDK: its list type.
package ru.mail.mrgservice;

import java.util.ArrayList;

public class MRGSList extends ArrayList<Object> {
}
