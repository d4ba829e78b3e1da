// Stand-in for the maker's framework (com.lanretec.framework): text formatting, an alias of core.TextUtils.
package com.lanretec.framework.i18n;

import com.lanretec.framework.core.TextUtils;

public class Localizer extends TextUtils
{
}
