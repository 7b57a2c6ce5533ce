// Stand-in for com.lib.pinyincore.Cloud of the native pinyin engine (not served): one cloud-input
// reply: the main word (hz, its pinyin py and the spelling opy), a second choice (hz1/py1/opy1),
// the request counter it answers and its type tp.
package com.lib.pinyincore;

public class Cloud {
    public String hz;
    public String py;
    public String opy;
    public String hz1;
    public String py1;
    public String opy1;
    public String counter;
    public int tp;
}
