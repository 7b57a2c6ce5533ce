package common.support.web;

/**
 * Control of a plain (bridge-less) web page fragment: BaseWebFragment makes one before its
 * subclass builds the web core. The pages in the app set their web view up themselves, so it
 * holds nothing yet.
 */
public class WebControlProxy {
}
