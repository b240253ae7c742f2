/*
 * Holds breeds bucketed by initial letter in 26 separate lists, with one field and one
 * getter/setter pair per letter from A to Z. There is no map or index, so code that walks every
 * group must call each getter in turn. Code that adds a group must add a field whose name exactly
 * matches the key. The lists pass by reference in both directions, and nothing is copied, sorted
 * or checked.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

import java.util.ArrayList;

// breeds grouped by first letter; field names are the JSON keys
public class GroupBreeds {

    /**
     * The fields are package-private and start as null. A letter that is never set stays null
     * rather than becoming an empty list, so check each getter result for null before iterating.
     */
    ArrayList<DogBreed> A;
    ArrayList<DogBreed> B;
    ArrayList<DogBreed> C;
    ArrayList<DogBreed> D;
    ArrayList<DogBreed> E;
    ArrayList<DogBreed> F;
    ArrayList<DogBreed> G;
    ArrayList<DogBreed> H;
    /**
     * Each group is an ArrayList of DogBreed in whatever order it was given; nothing here sorts it
     * by name or first_letter.
     */
    ArrayList<DogBreed> I;
    ArrayList<DogBreed> J;
    ArrayList<DogBreed> K;
    ArrayList<DogBreed> L;
    ArrayList<DogBreed> M;
    ArrayList<DogBreed> N;
    ArrayList<DogBreed> O;
    ArrayList<DogBreed> P;
    ArrayList<DogBreed> Q;
    ArrayList<DogBreed> R;
    ArrayList<DogBreed> S;
    ArrayList<DogBreed> T;
    ArrayList<DogBreed> U;
    ArrayList<DogBreed> V;
    ArrayList<DogBreed> W;
    ArrayList<DogBreed> X;
    ArrayList<DogBreed> Y;
    /**
     * Z ends the set. A group key that is not a single capital letter from A to Z, such as a digit
     * or a symbol, has no field here to hold it.
     */
    ArrayList<DogBreed> Z;

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object's A group directly.
     */
    public ArrayList<DogBreed> getA() {
        return A;
    }

    /**
     * Stores the caller's list without copying it, so later changes the caller makes to that list
     * show up here.
     */
    public void setA(ArrayList<DogBreed> breedsA) {
        this.A = breedsA;
    }

    public ArrayList<DogBreed> getB() {
        return B;
    }

    public void setB(ArrayList<DogBreed> breedsB) {
        this.B = breedsB;
    }

    public ArrayList<DogBreed> getC() {
        return C;
    }

    public void setC(ArrayList<DogBreed> breedsC) {
        this.C = breedsC;
    }

    public ArrayList<DogBreed> getD() {
        return D;
    }

    public void setD(ArrayList<DogBreed> breedsD) {
        this.D = breedsD;
    }

    public ArrayList<DogBreed> getE() {
        return E;
    }

    public void setE(ArrayList<DogBreed> breedsE) {
        this.E = breedsE;
    }

    public ArrayList<DogBreed> getF() {
        return F;
    }

    public void setF(ArrayList<DogBreed> breedsF) {
        this.F = breedsF;
    }

    public ArrayList<DogBreed> getG() {
        return G;
    }

    public void setG(ArrayList<DogBreed> breedsG) {
        this.G = breedsG;
    }

    public ArrayList<DogBreed> getH() {
        return H;
    }

    public void setH(ArrayList<DogBreed> breedsH) {
        this.H = breedsH;
    }

    public ArrayList<DogBreed> getI() {
        return I;
    }

    public void setI(ArrayList<DogBreed> breedsI) {
        this.I = breedsI;
    }

    public ArrayList<DogBreed> getJ() {
        return J;
    }

    public void setJ(ArrayList<DogBreed> breedsJ) {
        this.J = breedsJ;
    }

    public ArrayList<DogBreed> getK() {
        return K;
    }

    public void setK(ArrayList<DogBreed> breedsK) {
        this.K = breedsK;
    }

    public ArrayList<DogBreed> getL() {
        return L;
    }

    public void setL(ArrayList<DogBreed> breedsL) {
        this.L = breedsL;
    }

    public ArrayList<DogBreed> getM() {
        return M;
    }

    public void setM(ArrayList<DogBreed> breedsM) {
        this.M = breedsM;
    }

    public ArrayList<DogBreed> getN() {
        return N;
    }

    public void setN(ArrayList<DogBreed> breedsN) {
        this.N = breedsN;
    }

    public ArrayList<DogBreed> getO() {
        return O;
    }

    public void setO(ArrayList<DogBreed> breedsO) {
        this.O = breedsO;
    }

    public ArrayList<DogBreed> getP() {
        return P;
    }

    public void setP(ArrayList<DogBreed> breedsP) {
        this.P = breedsP;
    }

    public ArrayList<DogBreed> getQ() {
        return Q;
    }

    public void setQ(ArrayList<DogBreed> breedsQ) {
        this.Q = breedsQ;
    }

    public ArrayList<DogBreed> getR() {
        return R;
    }

    public void setR(ArrayList<DogBreed> breedsR) {
        this.R = breedsR;
    }

    public ArrayList<DogBreed> getS() {
        return S;
    }

    public void setS(ArrayList<DogBreed> breedsS) {
        this.S = breedsS;
    }

    public ArrayList<DogBreed> getT() {
        return T;
    }

    public void setT(ArrayList<DogBreed> breedsT) {
        this.T = breedsT;
    }

    public ArrayList<DogBreed> getU() {
        return U;
    }

    public void setU(ArrayList<DogBreed> breedsU) {
        this.U = breedsU;
    }

    public ArrayList<DogBreed> getV() {
        return V;
    }

    public void setV(ArrayList<DogBreed> breedsV) {
        this.V = breedsV;
    }

    public ArrayList<DogBreed> getW() {
        return W;
    }

    public void setW(ArrayList<DogBreed> breedsW) {
        this.W = breedsW;
    }

    public ArrayList<DogBreed> getX() {
        return X;
    }

    public void setX(ArrayList<DogBreed> breedsX) {
        this.X = breedsX;
    }

    public ArrayList<DogBreed> getY() {
        return Y;
    }

    public void setY(ArrayList<DogBreed> breedsY) {
        this.Y = breedsY;
    }

    public ArrayList<DogBreed> getZ() {
        return Z;
    }

    /**
     * As with every setter here, nothing checks that the breeds in the list have a first_letter of
     * Z, or that a breed appears in only one group.
     */
    public void setZ(ArrayList<DogBreed> breedsZ) {
        this.Z = breedsZ;
    }
}
