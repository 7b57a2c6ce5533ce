package common.biz.event;

/** The typed-characters count changed (the make-money page refreshes its typing tree). */
public class TypeingCountTreeEvent {
}
