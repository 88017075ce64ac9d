package mtopsdk.mtop.domain;

/**
 * Stand-in for the base of Mtop output objects: the reply's "data" is read through the subclass.
 */
public abstract class BaseOutDo implements IMTOPDataObject {

    public abstract Object getData();
}
