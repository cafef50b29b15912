package elliptic;

/**
 * Скрученная кривая Эдвардса: Point различает её точки по типу кривой; своей арифметики у неё пока нет.
 */
public abstract class Twisted_Edwards_curve extends Elliptic_curve {
}
