package common.support.base.dialog;

/** Binds the views of a {@link NiceDialog}'s layout once it is made. */
public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
